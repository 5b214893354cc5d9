package net.zenvalix.coil.service;

/**
 * The text each emotion is written as in post text, indexed by EnumEmotionType.value(). AppCore
 * registers each with its picture (ResourceIds.drawableIds) so the text shows as an image.
 */
public class EmotionRegistry {

    public static String[] emotions = {"", "[like]", "[love]", "[flower]", "[smile]", "[laugh]", "[sad]"};
}
