/*
 * Keeps one integer channel species value in the private "Species" preferences file and reads back
 * 0 when nothing has been saved; the editor is fetched once and reused by every write.
 */
package com.cn.galvatro.livevideo.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelSpeciesSP {
    private final String SPECIES = "species";

    private SharedPreferences sp;

    private SharedPreferences.Editor editor;

    public ChannelSpeciesSP(Context context) {
        sp = context.getSharedPreferences("Species", 0);
        editor = sp.edit();
    }

    public void setSpecies(int species) {
        editor.putInt(SPECIES, species);
        editor.commit();
    }

    public int getSpecies() {
        return sp.getInt(SPECIES, 0);
    }

    /**
     * Wipes the whole file, so getSpecies falls back to 0 again.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }
}
