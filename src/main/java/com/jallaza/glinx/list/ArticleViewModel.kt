/*
 * Declares a view model with no members of its own, typed by ArticleRepository through
 * BaseViewModel.
 */
package com.jallaza.glinx.list

import com.cx.mvvm.mvvm.BaseViewModel

class ArticleViewModel : BaseViewModel<ArticleRepository>() {
}
