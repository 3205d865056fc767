package kds.szkingdom.commons.android.theme;

/**
 * One skin the app ships: its display name and its key (the folder name under themeFolder, e.g.
 * BLACK_SKIN).
 */
public class ThemeInfo {
	public String SkinName;
	public String SkinKey;
}
