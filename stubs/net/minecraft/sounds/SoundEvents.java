// Stand-in for the game: each sound is named by its field.
package net.minecraft.sounds;

public class SoundEvents {
    public static final String f_12346_ = "f_12346_";

    public static final String f_12496_ = "f_12496_";
}
