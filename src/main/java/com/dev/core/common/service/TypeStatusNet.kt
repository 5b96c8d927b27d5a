/*
 * Lists the three route states that BaseDaggerActivity keeps in typeNet.
 */
package com.dev.core.common.service

/**
 * The route the app loads through: plain network, its DNS service, or the DNS service as VPN.
 */
enum class TypeStatusNet {
    NONE,
    DNS,
    VPN
}
