package ru.pelraro.ads

/**
 * Marks the image pre-loader handed to the parallax banner binder with the other ad services;
 * the implementation keeps its own loader.
 */
interface ImagePreLoader
