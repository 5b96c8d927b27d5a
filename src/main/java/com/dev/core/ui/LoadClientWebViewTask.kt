package com.dev.core.ui

/**
 * Page-load state of a web screen, read by the delayed load check (DualActionRunnable case 2).
 */
class LoadClientWebViewTask(var isPageLoaded: Boolean = false)
