/*
 * Empty abstract base type with no members or behavior.
 */
package com.sylalio.banca06.base;

public abstract class BaseActivity {
}
