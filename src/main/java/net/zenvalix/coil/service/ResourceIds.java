/*
 * Both arrays are indexed by an enum's value, so their order must follow that enum; AppCore starts
 * at index 1 when registering emotions, matching the empty text at EmotionRegistry index 0.
 */
package net.zenvalix.coil.service;

import net.zenvalix.coil.R;

public class ResourceIds {

    /**
     * Gender names, indexed by EnumGenderType.value().
     */
    public static int[] stringIds = {R.string.coil_gender_secret, R.string.coil_gender_male, R.string.coil_gender_female};

    /**
     * Emotion pictures, indexed by EnumEmotionType.value().
     */
    public static int[] drawableIds = {R.drawable.coil_emotion_none, R.drawable.coil_emotion_like, R.drawable.coil_emotion_love,
            R.drawable.coil_emotion_flower, R.drawable.coil_emotion_smile, R.drawable.coil_emotion_laugh, R.drawable.coil_emotion_sad};
}
