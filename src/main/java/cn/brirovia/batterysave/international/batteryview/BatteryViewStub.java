/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.brirovia.batterysave.international.batteryview;

class BatteryViewStub {
}
