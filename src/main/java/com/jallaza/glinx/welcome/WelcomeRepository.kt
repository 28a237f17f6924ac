/*
 * Declares an empty repository type that supplies WelcomeViewModel's type argument.
 */
package com.jallaza.glinx.welcome

class WelcomeRepository {
}
