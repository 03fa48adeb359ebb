/*
 * Lists three domain choices: Default, EU and IN.
 */
package com.fenririx

enum class DomainType {
    Default,
    EU,
    IN
}
