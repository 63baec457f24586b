package com.meltevo.cm.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the app writes on external storage, in the folder "LL".
 */
public class FileUtils {

    /**
     * Writes bitmap as the JPEG file LL/&lt;name&gt;.JPEG on external storage.
     *
     * @return the file's path, or null if it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        File _Dir = new File(Environment.getExternalStorageDirectory(), "LL");
        _Dir.mkdirs();
        File _File = new File(_Dir, name + ".JPEG");
        try {
            // Written beside and then moved over the old file, so that an upload still reading it
            // (screens rewrite the same name while their uploads run) never reads it half written.
            File _Temp = File.createTempFile("LL_" + name, ".tmp", _Dir);
            FileOutputStream _Out = new FileOutputStream(_Temp);
            boolean _Ok;
            try {
                _Ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, _Out);
            } finally {
                _Out.close();
            }
            if (!_Ok || !_Temp.renameTo(_File)) {
                _Temp.delete();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return _File.getAbsolutePath();
    }
}
