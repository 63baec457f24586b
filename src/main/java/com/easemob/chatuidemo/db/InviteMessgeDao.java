/*
 * Stores received invitations and a per-user unread count in a SQLite database, through one static
 * open helper shared by all instances. Each instance records the signed-in chat user as owner when
 * it is constructed. Inserted rows carry that owner, and the queries and the delete are limited to
 * it, so one device can hold rows for several accounts; updateStatus goes by row id alone.
 * Invitations sit in one table with an autoincrement id. The unread count is a single row per
 * owner in a second table, replaced whole on each save.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The invitations received by the signed-in chat user and their unread count, in SQLite.
 */
public class InviteMessgeDao {
	private static final String TABLE_MESSAGE = "invite_message";
	private static final String TABLE_UNREAD = "invite_unread";
	/**
	 * Created once under the class lock from the application context, then reused by every DAO
	 * instance.
	 */
	private static DbHelper helper;
	private final String owner;

	public InviteMessgeDao(Context context) {
		synchronized (InviteMessgeDao.class) {
			if (helper == null) {
				helper = new DbHelper(context.getApplicationContext());
			}
		}
		String user = EMChatManager.getInstance().getCurrentUser();
		// A null current user is stored as an empty owner instead of null, which keeps the "owner
		// = ?" arguments non-null.
		owner = user == null ? "" : user;
	}

	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("owner", owner);
		values.put("username", message.getFrom());
		values.put("reason", message.getReason());
		// Taken from the message, so a fresh InviteMessage is stored with status 0, STATUS_NEW.
		values.put("status", message.getStatus());
		helper.getWritableDatabase().insert(TABLE_MESSAGE, null, values);
	}

	public void updateStatus(int id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Matches on id alone, across owners; ids come from getMessagesList.
		helper.getWritableDatabase().update(TABLE_MESSAGE, values, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Newest first.
	 */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE_MESSAGE, new String[] { "id", "username", "reason", "status" },
				"owner = ?", new String[] { owner }, null, null, "id DESC");
		while (cursor.moveToNext()) {
			InviteMessage message = new InviteMessage();
			message.setId(cursor.getInt(0));
			message.setFrom(cursor.getString(1));
			message.setReason(cursor.getString(2));
			message.setStatus(cursor.getInt(3));
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/**
	 * Deletes the invitations from this user.
	 */
	public void deleteMessage(String from) {
		helper.getWritableDatabase().delete(TABLE_MESSAGE, "owner = ? AND username = ?", new String[] { owner, from });
	}

	public int getUnreadMessagesCount() {
		Cursor cursor = helper.getReadableDatabase().query(TABLE_UNREAD, new String[] { "count" }, "owner = ?",
				new String[] { owner }, null, null, null);
		// An owner with no count row yet reads as 0.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	public void saveUnreadMessageCount(int count) {
		ContentValues values = new ContentValues();
		values.put("owner", owner);
		values.put("count", count);
		// replace deletes the row with the same owner primary key and inserts the new one, so each
		// owner keeps exactly one count row.
		helper.getWritableDatabase().replace(TABLE_UNREAD, null, values);
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Version 1; onCreate builds both tables only when the database file is first created.
			super(context, "invite_messages.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, username TEXT, reason TEXT, status INTEGER)");
			db.execSQL("CREATE TABLE " + TABLE_UNREAD + " (owner TEXT PRIMARY KEY, count INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
