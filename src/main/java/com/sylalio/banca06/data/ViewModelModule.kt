package com.sylalio.banca06.data

import org.koin.dsl.module

val viewModelModule = module {
}
