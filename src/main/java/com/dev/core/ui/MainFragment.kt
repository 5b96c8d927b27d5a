package com.dev.core.ui

/**
 * No behaviour of its own; everything comes from BaseWebViewFragment.
 */
class MainFragment : BaseWebViewFragment()
