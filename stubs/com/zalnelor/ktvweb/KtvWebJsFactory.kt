// Stand-in for the KTV library's web part: the factory of the app's JS modules for the KTV web view.
package com.zalnelor.ktvweb

interface KtvWebJsFactory
