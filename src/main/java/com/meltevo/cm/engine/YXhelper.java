package com.meltevo.cm.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.bean.Contact;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.utils.CharacterParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Helpers for contacts and groups: the initial letter ("header") of a name for sorting, and the
 * group picture made of the members' pictures.
 */
public class YXhelper {
    private static final YXhelper Instance = new YXhelper();
    /**
     * Side of the group picture in pixels; it holds up to 3 x 3 member pictures.
     */
    private static final int AVATER_SIZE = 180;

    public static YXhelper getinstance() {
        return Instance;
    }

    public void setContactsHearder(String name, Contact contact) {
        contact.setHeader(header(name));
    }

    public void setUserHearder(String name, Contact contact) {
        contact.setHeader(header(name));
    }

    public void setMemberHearder(String name, GroupMember member) {
        member.setHeader(header(name));
    }

    /**
     * @return the upper-case first letter of the pinyin of name, or "#" when that is no letter
     */
    private String header(String name) {
        String _Pinyin = name == null ? "" : CharacterParser.getInstance().getSelling(name.trim());
        String _First = _Pinyin.isEmpty() ? "#" : _Pinyin.substring(0, 1).toUpperCase();
        return _First.matches("[A-Z]") ? _First : "#";
    }

    public void setBitmap(String url, ImageView imageView) {
        ImageLoaderUtils.display(imageView, url);
    }

    /**
     * Downloads the image at url (blocking).
     */
    public static Bitmap getBitmap(String url) throws IOException {
        InputStream _In = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(_In);
        } finally {
            _In.close();
        }
    }

    /**
     * Draws the group picture: the pictures of the first nine members in a square grid (a grey
     * cell where a picture can't be had). Blocking: downloads the pictures.
     */
    public Bitmap CreatGroupAvater(Context context, List<GroupMember> members) {
        int _Count = Math.min(members.size(), 9);
        int _Columns = (int) Math.ceil(Math.sqrt(_Count));
        int _Cell = AVATER_SIZE / Math.max(_Columns, 1);
        Bitmap _Avater = Bitmap.createBitmap(AVATER_SIZE, AVATER_SIZE, Bitmap.Config.ARGB_8888);
        Canvas _Canvas = new Canvas(_Avater);
        _Canvas.drawColor(Color.WHITE);
        for (int i = 0; i < _Count; i++) {
            Rect _Rect = new Rect(i % _Columns * _Cell, i / _Columns * _Cell, (i % _Columns + 1) * _Cell - 2, (i / _Columns + 1) * _Cell - 2);
            Bitmap _Picture = null;
            try {
                _Picture = getBitmap(members.get(i).getUserpicurl());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (_Picture != null) {
                _Canvas.drawBitmap(_Picture, null, _Rect, null);
            } else {
                Paint _Grey = new Paint();
                _Grey.setColor(Color.LTGRAY);
                _Canvas.drawRect(_Rect, _Grey);
            }
        }
        return _Avater;
    }
}
