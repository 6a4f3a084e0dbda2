/*
 * Declares an empty class with no members or behaviour.
 */
package com.dg.withdoctor.base.view

class MyHeaderView
