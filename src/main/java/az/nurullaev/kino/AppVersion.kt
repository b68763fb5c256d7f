package az.nurullaev.kino

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** versionName of the running app ("" when unknown). */
fun currentVersionName(ctx: Context): String =
    runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName }.getOrNull() ?: ""

/** versionCode of the running app (0 when unknown). */
fun currentVersionCode(ctx: Context): Int =
    runCatching { PackageInfoCompat.getLongVersionCode(ctx.packageManager.getPackageInfo(ctx.packageName, 0)).toInt() }
        .getOrDefault(0)
