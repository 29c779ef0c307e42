package cn.brirovia.batterysave.international;

/**
 * The larger widget, with the flower for the level band; drawn by the service like widget 1.
 */
public class BatterySavewidget2 extends BatterySavewidget1 {
}
