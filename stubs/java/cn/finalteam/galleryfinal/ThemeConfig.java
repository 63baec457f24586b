// Stand-in for GalleryFinal's ThemeConfig: the picker's look; the stand-in shows no picker.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
	public static final ThemeConfig DARK = new ThemeConfig();
}
