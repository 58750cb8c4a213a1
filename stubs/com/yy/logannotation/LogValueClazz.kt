// Stand-in for the host's log annotation: names the business a class logs under.
package com.yy.logannotation

annotation class LogValueClazz(val value: String)
