/*
 * Two list presentation styles: plain or grouped.
 */
package com.js.uangcash.ui.rfast

enum class ListViewStyle {
    Plain,

    Grouped
}
