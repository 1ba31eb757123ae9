/*
 * Rewrites stored account passwords in place by undoing DES encryption. migrate walks accounts by
 * order_number and hands each cursor row to migratePassword. That method reads _id and password,
 * runs decryptRepeatedly, and calls updatePassword only when the result differs. decryptRepeatedly
 * keeps decrypting while the value still looks like Base64.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.utils.Base64Coder;

public class From30To31  implements Migration {

	@Override
	public void migrate(SQLiteDatabase db) throws SQLException {
		Cursor accounts = null;
		try {
			accounts = db.query("accounts",
					null, null, null,
					null, null,
					"order_number");
			if (accounts.moveToFirst())
				for (boolean exists = true; exists; exists = accounts
						.moveToNext()) {
					migratePassword(accounts, db);
				}
		} finally {
			if (accounts != null) {
				accounts.close();
			}
		}
	}

	void migratePassword(Cursor accountsCurser, SQLiteDatabase db) {
		String id = accountsCurser.getString(accountsCurser
				.getColumnIndex("_id"));
		String pw = accountsCurser.getString(accountsCurser
				.getColumnIndex("password"));
		// A NULL password is skipped, and an unchanged result causes no write.
		if (pw != null) {
			String newPw = decryptRepeatedly(pw);
			if (!pw.equals(newPw)) {
				updatePassword(id, newPw, db);
			}
		}
	}



	private String decryptRepeatedly(String pw) {
		// At most 20 rounds run, and the loop stops as soon as the value no longer matches
		// isBase64.
		for (int i = 20; isBase64(pw) && i > 0; i--) {
			String newPw = decrypt(pw, "password");
			// A failed round returns the last value that decrypted successfully, so the result is
			// never null and a password is never replaced by null.
			if (newPw == null) {
				return pw;
			}
			pw = newPw;
		}
		return pw;
	}

	/**
	 * Matches only Base64 whose length is a multiple of 4, with or without '=' padding; an empty
	 * string also matches.
	 */
	private boolean isBase64(String pw) {
		Pattern base64 = Pattern
				.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");
		Matcher m = base64.matcher(pw);
		return m.matches();
	}

	void updatePassword(String id, String newPw, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("password", newPw);
		db.update("accounts", cv,
				"_id=?", new String[]{id});
	}

	public static String decrypt(String to_decrypt, String strkey) {
		try {
			// DESKeySpec uses the first 8 bytes of the key and throws when given fewer.
			// Cipher.getInstance("DES") takes the provider's default mode and padding.
			DESKeySpec keySpec = new DESKeySpec(strkey.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(keySpec);
			byte[] encrypedPwdBytes = Base64Coder.decode(to_decrypt);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] pwdBytes = cipher.doFinal(encrypedPwdBytes);
			String decryptedValue = new String(pwdBytes, "UTF-8");
			return decryptedValue;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
