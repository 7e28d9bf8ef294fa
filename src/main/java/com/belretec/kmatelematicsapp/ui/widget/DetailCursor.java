/*
 * Wraps a database cursor so that getString returns each value passed through AesCrypto.decrypt,
 * while close and every other read go straight to the wrapped cursor.
 */
package com.belretec.kmatelematicsapp.ui.widget;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.belretec.kmatelematicsapp.utils.AesCrypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DetailCursor extends CursorWrapper {

	Cursor cursor = null;
	public DetailCursor(Cursor _cursor) {
		super(_cursor);
		cursor = _cursor;
	}
	
	@Override
    public void close() {
		if(cursor != null) {
			cursor.close();
		}
    }
	
	@Override
	public String getString(int columnIndex) {
		String value = null;
		
		try {
			if( cursor != null && !cursor.isClosed()) {
				value = AesCrypto.decrypt(cursor.getString(columnIndex));
			}
			
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// If decryption throws or yields null, the raw stored string is returned instead, so plain
		// unencrypted values still read through; a null column stays null.
		if(value == null) {
			if(cursor.getString(columnIndex) != null) {
				value = cursor.getString(columnIndex);
			}
		}
		
		return value;
	}
}
