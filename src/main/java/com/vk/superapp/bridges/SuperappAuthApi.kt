package com.vk.superapp.bridges

/**
 * The auth section of the VK API (sign-in, tokens, phone validation). Its methods are declared with the
 * auth types they answer with.
 */
interface SuperappAuthApi
