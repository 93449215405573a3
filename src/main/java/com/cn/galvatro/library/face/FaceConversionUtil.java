package com.cn.galvatro.library.face;

import android.content.Context;

import com.cn.galvatro.library.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情转换：getFileText 读入表情表（R.array.face_codes / R.array.face_emojis），
 * getExpressionString 把聊天文字中的表情代码换成表情
 */
public class FaceConversionUtil {

    private static FaceConversionUtil mFaceConversionUtil;

    /** code to face, in table order */
    private Map<String, String> faceMap = new LinkedHashMap<String, String>();

    private FaceConversionUtil() {
    }

    public static FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            synchronized (FaceConversionUtil.class) {
                if (mFaceConversionUtil == null) {
                    mFaceConversionUtil = new FaceConversionUtil();
                }
            }
        }
        return mFaceConversionUtil;
    }

    /**
     * Loads the table once; later calls do nothing. Safe to call off the main thread.
     */
    public synchronized void getFileText(Context context) {
        if (!faceMap.isEmpty()) {
            return;
        }
        String[] codes = context.getResources().getStringArray(R.array.face_codes);
        String[] faces = context.getResources().getStringArray(R.array.face_emojis);
        for (int i = 0; i < codes.length && i < faces.length; i++) {
            faceMap.put(codes[i], faces[i]);
        }
    }

    /**
     * @return text with every code of the loaded table replaced by its face; unchanged before
     * getFileText
     */
    public synchronized String getExpressionString(String text) {
        for (Map.Entry<String, String> entry : faceMap.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }
}
