/*
 * Settings shared across image loads: the cache directory, the memory cache size as a percentage
 * or in bytes, the disk cache sizes and the parallel task limit. These are plain fields with
 * getters and setters. Nothing here validates the values or chooses between the percentage and the
 * absolute memory size.
 */
package com.tl.ddcc.frame.bitmap.config;

public class BitmapShareConfig {

	/**
	 * Default for poolSize, used until setPoolSize changes it.
	 */
	private static final int POOL_SIZE_DEFAULT = 3;
	/**
	 * 30 × 1024 × 1024 = 31457280 bytes.
	 */
	private static final int ORIGINAL_DISK_CACHE_SIZE_DEFAULT = 31457280; // bytes

	/**
	 * 缓存绝对路径
	 */
	private String cachePath;

	/**
	 * 内存缓存大小百分比
	 */
	private float memCacheSizePercent;

	/**
	 * 内存缓存大小
	 */
	private int memCacheSize;

	/**
	 * 硬盘缓存大小
	 */
	private int diskCacheSize;

	/**
	 * 并行任务的执行最大数量
	 */
	private int poolSize = POOL_SIZE_DEFAULT;

	/**
	 * 原图硬盘缓存大小(默认30M)
	 */
	private int originalDiskCacheSize = ORIGINAL_DISK_CACHE_SIZE_DEFAULT;

	public String getCachePath() {
		return cachePath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public float getMemCacheSizePercent() {
		return memCacheSizePercent;
	}

	public void setMemCacheSizePercent(float memCacheSizePercent) {
		this.memCacheSizePercent = memCacheSizePercent;
	}

	/**
	 * Zero until set, because memCacheSize and diskCacheSize have no defaults, unlike poolSize and
	 * originalDiskCacheSize.
	 */
	public int getMemCacheSize() {
		return memCacheSize;
	}

	public void setMemCacheSize(int memCacheSize) {
		this.memCacheSize = memCacheSize;
	}

	public int getDiskCacheSize() {
		return diskCacheSize;
	}

	public void setDiskCacheSize(int diskCacheSize) {
		this.diskCacheSize = diskCacheSize;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	public int getOriginalDiskCacheSize() {
		return originalDiskCacheSize;
	}

	public void setOriginalDiskCacheSize(int originalDiskCacheSize) {
		this.originalDiskCacheSize = originalDiskCacheSize;
	}
}
