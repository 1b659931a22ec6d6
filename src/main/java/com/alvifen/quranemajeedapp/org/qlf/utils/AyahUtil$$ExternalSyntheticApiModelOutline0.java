/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.alvifen.quranemajeedapp.org.qlf.utils;

public final class AyahUtil$$ExternalSyntheticApiModelOutline0 {
}
