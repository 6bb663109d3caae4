package android.app.wallpaper;

// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its fields and
// methods, so on SDK 35 (which lacks it) the first use of WallpaperManager fails with NoClassDefFoundError.
// An empty class of that name lets the shadow load; the app never uses it.
public final class WallpaperDescription {
}
