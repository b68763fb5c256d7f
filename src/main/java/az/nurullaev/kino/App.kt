/*
 * Sets up app-wide services at process start. Coil image loading reuses the Api HTTP client and
 * has its own memory and disk caches. onCreate initializes Prefs first, then schedules or cancels
 * the update check and fills the Store states from saved snapshots, migrating the old watched
 * format. It then reports a crash recorded by the previous run and installs a handler that records
 * a new crash for the next launch.
 */
package az.nurullaev.kino

import android.app.Application

import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Stats
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.UpdateWorker
import az.nurullaev.kino.data.WatchEntry
import az.nurullaev.kino.ui.isTv

import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.memory.MemoryCache
import coil.disk.DiskCache

import java.util.concurrent.TimeUnit

import kotlinx.serialization.decodeFromString

import okio.Path.Companion.toOkioPath

import org.json.JSONObject

class App : Application(), ImageLoaderFactory, Configuration.Provider {
    // WorkManager starts on demand from this configuration where the start-up provider did not run
    // (the provider is not installed in the Robolectric host).
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .okHttpClient { Api.client }
        .memoryCache {
            // The memory cache may take up to 20% of the memory available to the app.
            MemoryCache.Builder(this).maxSizePercent(0.2).build()
        }
        .diskCache {
            // The percentage is zeroed, so the disk cache limit is a fixed 256 MiB (268,435,456
            // bytes) rather than a share of free disk space.
            DiskCache.Builder()
                .directory(cacheDir.resolve("posters").toOkioPath())
                .maxSizePercent(0.0)
                .maxSizeBytes(256L * 1024 * 1024)
                .build()
        }
        .crossfade(100)
        .build()

    override fun onCreate() {
        super.onCreate()
        // This must run first, because every Store.readList, Prefs.raw and Prefs.sp call below
        // depends on it.
        Prefs.init(this)
        // В ТВ-режиме периодическую проверку обновлений снимаем, иначе ставим раз в 12 часов.
        if (isTv(this)) {
            // A failure here is swallowed so that startup continues. KEEP leaves an existing
            // schedule untouched instead of restarting its 12-hour period on every launch.
            runCatching { WorkManager.getInstance(this).cancelUniqueWork("update-check") }
        } else WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "update-check", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<UpdateWorker>(12, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build(),
        )
        // Состояния поднимаем из SharedPrefs-снапшотов.
        Store.ratingState.value = Store.readList("ratings")
        Store.historyState.value = Store.readList("history")
        Store.favState.value = Store.readList("favourites")
        // Миграция watched: новый формат WatchEntry; legacy Set<Int> → WatchEntry.
        Store.watchedState.value = runCatching {
            // If the list of WatchEntry fails to decode, the data is read as a legacy set of ids.
            // For example, "[5,7]" becomes two entries with an empty string, null and updatedAt 1.
            // If both fail, the list is empty.
            Store.json.decodeFromString<List<WatchEntry>>(
                Prefs.raw().getString("watched", "[]") ?: "[]")
        }.getOrNull()
            ?: runCatching { Store.json.decodeFromString<Set<Int>>(Prefs.raw().getString("watched", "[]") ?: "[]") }
                .getOrElse { emptySet() }.map { WatchEntry(it, "", null, updatedAt = 1L) }
        // This is derived from the watched list just assigned, so it must come after the
        // migration.
        Store.watchedIdsState.value = Store.liveIds(Store.watchedState.value)
        // Каталог HTTP-кэша Api
        Api.cacheDir = cacheDir.resolve("http")
        // Stats: если прошлый запуск упал — шлём crash-сигнал
        Prefs.sp.getString("pending_crash", "")?.takeIf { it.isNotBlank() }?.let {
            // The record is cleared synchronously before sending, so a failure while sending
            // cannot trigger a repeat report.
            Prefs.sp.edit().putString("pending_crash", "").commit()
            // "Kind|Cls.fn:42" splits into kind and place. A missing part becomes "?".
            val parts = it.split("|", limit = 2)
            Stats.send("crash", JSONObject().apply {
                put("kind", parts.getOrElse(0) { "?" })
                put("place", parts.getOrElse(1) { "?" })
                put("version", runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: "")
            })
        }
        val prev = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            runCatching {
                // Место падения — первый кадр стектрейса из нашего пакета.
                val own = e.stackTrace.firstOrNull { it.className.startsWith("az.nurullaev.kino") }
                val sig = own?.let { "${it.className.substringAfterLast('.')}.${it.methodName}:${it.lineNumber}" }
                    ?: "вне нашего кода"
                // commit writes synchronously because the process is about to die. runCatching
                // makes sure the previous handler is still reached.
                Prefs.sp.edit().putString("pending_crash", "${e.javaClass.name}|$sig").commit()
            }
            prev?.uncaughtException(t, e)
        }
    }
}
