/*
 * Empty final class that declares no constants or other members.
 */
package com.braratra.subti;

public final class AppConstants {
}
