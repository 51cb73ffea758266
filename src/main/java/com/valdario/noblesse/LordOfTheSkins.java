package com.valdario.noblesse;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdario.R;

/**
 * Keeps which backgrounds ("skins", numbered from 1) are unlocked. The first
 * num_of_unlocked_backgrounds are free; any other is unlocked only by unlockSkin, which the
 * rewarded video and the daily alarm call.
 */
public class LordOfTheSkins {
    private static final String KEY_UNLOCKED_SKIN = "unlockedSkin";

    private static LordOfTheSkins sInstance;

    private final SharedPreferences mPrefs;
    private final int mTotalNumOfSkins;
    private final int mNumOfFreeSkins;
    private int mOrderNumOfSkinToUnlock;

    private LordOfTheSkins(Context context) {
        mPrefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        mTotalNumOfSkins = Integer.parseInt(context.getString(R.string.total_num_of_backgrounds));
        mNumOfFreeSkins = Integer.parseInt(context.getString(R.string.num_of_unlocked_backgrounds));
    }

    public static LordOfTheSkins getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LordOfTheSkins(context.getApplicationContext());
        }
        return sInstance;
    }

    public int getTotalNumOfSkins() {
        return mTotalNumOfSkins;
    }

    public boolean isUnlocked(int orderNumOfSkin) {
        return orderNumOfSkin <= mNumOfFreeSkins || mPrefs.getBoolean(KEY_UNLOCKED_SKIN + orderNumOfSkin, false);
    }

    public boolean isThereAnyLockedSkin() {
        for (int skin = 1; skin <= mTotalNumOfSkins; skin++) {
            if (!isUnlocked(skin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the skin that the next unlockSkin unlocks.
     */
    public void setOrderNumOfSkinToUnlock(int orderNumOfSkin) {
        mOrderNumOfSkinToUnlock = orderNumOfSkin;
    }

    public void unlockSkin() {
        mPrefs.edit().putBoolean(KEY_UNLOCKED_SKIN + mOrderNumOfSkinToUnlock, true).apply();
    }

    /**
     * Earlier versions stored only how many backgrounds were unlocked, from the first on, under
     * key_NumOfUnlockedBackgrounds. Those stay unlocked.
     */
    public void updateOldUsersData(Context context) {
        int numOfUnlockedSkins = mPrefs.getInt(context.getString(R.string.key_NumOfUnlockedBackgrounds), 0);
        SharedPreferences.Editor editor = mPrefs.edit();
        for (int skin = mNumOfFreeSkins + 1; skin <= numOfUnlockedSkins; skin++) {
            editor.putBoolean(KEY_UNLOCKED_SKIN + skin, true);
        }
        editor.apply();
    }
}
