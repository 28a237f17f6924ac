/*
 * Declares an empty repository class that serves as the type argument of ArticleViewModel.
 */
package com.jallaza.glinx.list

class ArticleRepository {
}
