/*
 * Stand-in, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow names
 * android.app.wallpaper.WallpaperDescription, an Android 16 class that the SDK 35 runtime lacks, so
 * WallpaperManager cannot load without it. Empty: the app never uses it.
 */
package android.app.wallpaper;

/**
 * Declares no members, while Android's class of this name describes a wallpaper.
 */
public final class WallpaperDescription
{
}
