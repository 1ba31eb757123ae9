package com.vk.superapp.api.dto.app

/** Whether an order is bought again automatically: the user's choice, or no choice offered. */
enum class AutoBuyStatus {
    CHECKED,
    UNCHECKED,
    DISABLED
}
