/*
 * Base screen state for voice and video calls: it holds the call's audio routing, ring sound,
 * outcome and the profile data of both parties. A subclass loads the ring sound into soundPool and
 * then starts it with playMakeCallSounds. openSpeakerOn and closeSpeakerOn switch the speaker
 * during the call. When the call ends, saveCallRecord turns callingState into a localized text
 * message and stores it in local chat history. For incoming calls, getUserinfo first fetches the
 * caller's profile over HTTP and saves the message in its callback. onDestroy releases the sounds,
 * restores normal audio and unregisters the call listener.
 */
package com.easemob.chatuidemo.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.meltevo.base.aty.ActivityBase;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.DefultData;
import com.meltevo.cm.bean.UserInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.UserResultdata;

import java.util.ArrayList;
import java.util.List;

public class CallActivity extends ActivityBase {
  /**
   * Replaced by the users list from a successful lookup in getUserinfo; only its first entry is
   * read.
   */
  private  List<UserInfo> userInfo = new ArrayList<UserInfo>();
	protected SoundPool soundPool;
	protected Ringtone ringtone;
	/**
	 * Sound id passed to soundPool.play, so it must come from a sound already loaded into
	 * soundPool.
	 */
	protected int outgoing;

	protected String username;
	protected boolean isInComingCall;
	/**
	 * Starts as CANCED, which saveCallRecord reports through its default branch as the cancelled
	 * text.
	 */
	protected CallingState callingState = CallingState.CANCED;
	/**
	 * Unregistered from EMChatManager in onDestroy when it has been set.
	 */
	protected EMCallStateChangeListener callStateListener;
	protected AudioManager audioManager;
	/**
	 * Appended after the call_duration string, only for a NORMAL outcome.
	 */
	protected String callDruationText;
	protected String msgid;
	protected String nickname;
	protected String headimgurl;
	protected String userNick;
	protected String userRemark;
	protected String tochatID;
  protected String toChatUserId;
  protected String myid;
  protected String userheadimg;
  protected String userphone;
  protected String friendid;
  protected String friendurl;
  protected String friendnick;
	
	enum CallingState {
		CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY
	}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The audio methods below and onDestroy use this manager without obtaining it again.
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(soundPool!=null)
      soundPool.release();
    if(ringtone != null && ringtone.isPlaying())
      ringtone.stop();
    // Without this reset the device would stay in ringtone or communication mode with a muted
    // microphone after the call screen closes.
    audioManager.setMode(AudioManager.MODE_NORMAL);
	  audioManager.setMicrophoneMute(false);
    if(callStateListener != null)
      EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
  }
	
	/*
	 * sound pool to play calling sounds 拨打语音
	 */
  protected int playMakeCallSounds() {
      // Stays -1 when anything in the block throws, for example if soundPool is still null,
      // because the catch swallows the exception.
      int streamID = -1;
    try {
    	//最大音量
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        //当前音量
        float current = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        //当期音量的百分比
        float volume = current / max;
        
        // Ringtone mode with the speakerphone off sends the ring to the earpiece rather than the
        // loudspeaker.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(false);
        // Plays at 0.3 on both channels with priority 1, rate 1f, and loop -1, which repeats until
        // stopped. The caller must keep the returned stream id to stop it.
        streamID = soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1f);

    } catch (Exception e) {
       
    }
    return streamID;
  }
	
	protected void openSpeakerOn(){
	    try{
	        if(!audioManager.isSpeakerphoneOn())
	        	audioManager.setSpeakerphoneOn(true);
	        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	     }
	    catch(Exception e){
	        e.printStackTrace();
	    }
	}
	
	//取消扬声器
	protected void closeSpeakerOn(){
	    try{
	        // Skips everything when the manager is not yet set. openSpeakerOn has no such check
	        // and relies on its catch instead.
	        if(audioManager != null){
	            if(audioManager.isSpeakerphoneOn())
	            	audioManager.setSpeakerphoneOn(false);
	            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	        }
	        
	     }
      catch (Exception e){
  	 		e.printStackTrace();
  	 	}
	}

  // 保存通话记录
	protected void saveCallRecord (int type){
		EMMessage message ;
		// An outgoing call is stored as a sent message to username that carries both parties'
		// profile attributes. A null remark or null image URL is stored as "", while the phone
		// number and nicknames are set as they are.
		if(!isInComingCall){
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
			message.setAttribute("chatId", tochatID);
			message.setAttribute("nickName", userNick);
			if(userRemark!=null){
				message.setAttribute("remark", userRemark);
			}else{
				message.setAttribute("remark", "");
			}
			
			if(userheadimg!=null){
				message.setAttribute("headImageUrl", userheadimg);  //发送者头像
				message.setAttribute("fromBuddyImageUrl", userheadimg);

			}else{
				message.setAttribute("headImageUrl", "");  //发送者头像
				message.setAttribute("fromBuddyImageUrl", "");
			}
			message.setAttribute("user_phone", userphone);
			if(friendurl!=null){
				message.setAttribute("toBuddyImageUrl", friendurl); //接受者头像
			}else{
				message.setAttribute("toBuddyImageUrl", ""); //接受者头像
			}
			
			message.setAttribute("fromBuudyNickName", userNick);  //发送者昵称
			message.setAttribute("fromBuddyId", myid); //发送者ID
			message.setAttribute("toBuudyNickName", friendnick); //接受者昵称
			message.setAttribute("toBuddyId", friendid); //接受者id
		}
		else{
			// An incoming call is stored as a received message from username. The caller's profile
			// attributes are added later by getUserinfo.
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
		}
		
		String st1 = getResources().getString(R.string.call_duration);
		String st2 = getResources().getString(R.string.Refused);
		String st3 = getResources().getString(R.string.The_other_party_has_refused_to);
		String st4 = getResources().getString(R.string.The_other_is_not_online);
		String st5 = getResources().getString(R.string.The_other_is_on_the_phone);
		String st6 = getResources().getString(R.string.The_other_party_did_not_answer);
		String st7 = getResources().getString(R.string.did_not_answer);
		String st8 = getResources().getString(R.string.Has_been_cancelled);
		TextMessageBody txtBody;
		// Maps the outcome to text. For example, NORMAL with callDruationText "00:12" gives the
		// call_duration string followed by "00:12", and CANCED falls to the default st8.
		switch(callingState){
		case NORMAL: 
			txtBody = new TextMessageBody(st1+callDruationText);
			break;
		case REFUESD:
			txtBody = new TextMessageBody(st2);
			break;
		case BEREFUESD:
			txtBody = new TextMessageBody(st3);
			break;
		case OFFLINE:
			txtBody = new TextMessageBody(st4);
			break;
		case BUSY:
			txtBody = new TextMessageBody(st5);
			break;
		case NORESPONSE:
			txtBody = new TextMessageBody(st6);
			break;
		case UNANSWERED:
			txtBody = new TextMessageBody(st7);
			break;
		default:
			txtBody = new TextMessageBody(st8);
		}
		// Only 0 marks a voice call; any other value marks a video call.
		if(type==0){
			//语音
      message.setAttribute("is_voice_call", true);
		}else{
			message.setAttribute("is_video_call", true);
		}
		message.addBody(txtBody);
    // Uses the stored msgid so the record keeps a known message id.
    message.setMsgId(msgid);
		// Outgoing records are saved at once. Incoming ones are saved only once the profile
		// lookup's callback runs.
		if(isInComingCall){
			getUserinfo(username,message);
		}else{
			EMChatManager.getInstance().saveMessage(message,false);
		}
	}

  /**
   * Looks up one user by sending the id wrapped in brackets, so "abc" becomes "[abc]". On response
   * status "1" it copies the first user's image, id, phone and nickname onto the message. It saves
   * the message in both the success and the failure callback.
   */
  public void getUserinfo(final String hxid, final EMMessage message) {
    DataEngine.getUserImage("["+hxid+"]", new HttpResponseHandler() {
      @Override
      public void onSuccess(String content) {
        Gson gson = new Gson();
        UserResultdata resultInfo = gson.fromJson(content, UserResultdata.class);
        // Any other status leaves the message without profile attributes, but it is still saved
        // below.
        if (resultInfo.getResponse_status().equals("1")) {
          DefultData resultdata = resultInfo.getResponse_data();
          userInfo = resultdata.getUsers();
          Log.e("----来源----", hxid);
          message.setAttribute("headImageUrl", userInfo.get(0).getUserImage());
          message.setAttribute("fromBuddyImageUrl", userInfo.get(0).getUserImage());
          message.setAttribute("fromBuddyId", userInfo.get(0).getUserId());
          message.setAttribute("user_phone", userInfo.get(0).getUserPhone());
          message.setAttribute("nickName", userInfo.get(0).getNickName());


        }
        EMChatManager.getInstance().saveMessage(message,false);

      }

      @Override
      public void onFailure(String content) {
        EMChatManager.getInstance().saveMessage(message,false);
      }
    });
  }

}
