/*
 * Holds shared constant tables that other code reads by position. batteryIcons has 101 status-bar
 * drawables, where index i is stat_battery_i, so a percentage selects its icon directly: 57 gives
 * stat_battery_57. modeIds lists six fixed mode numbers. Both are static arrays built once when
 * the class loads, so a lookup is a single index with no setup.
 */
package cn.brirovia.batterysave.international;

/**
 * Only static tables live here. The arrays are public and final, but final fixes only the
 * reference: writing into an element changes it for every reader, and an index outside the array,
 * such as 101 or -1 for batteryIcons, throws ArrayIndexOutOfBoundsException.
 */
public class ResourceIds {
	/**
	 * Status bar icons, one per battery level: index i holds stat_battery_i. They are read by
	 * position, so keep the order.
	 */
	public final static int[] batteryIcons = new int[] {
		R.drawable.stat_battery_0, R.drawable.stat_battery_1, R.drawable.stat_battery_2,
		R.drawable.stat_battery_3, R.drawable.stat_battery_4, R.drawable.stat_battery_5,
		R.drawable.stat_battery_6, R.drawable.stat_battery_7, R.drawable.stat_battery_8,
		R.drawable.stat_battery_9, R.drawable.stat_battery_10, R.drawable.stat_battery_11,
		R.drawable.stat_battery_12, R.drawable.stat_battery_13, R.drawable.stat_battery_14,
		R.drawable.stat_battery_15, R.drawable.stat_battery_16, R.drawable.stat_battery_17,
		R.drawable.stat_battery_18, R.drawable.stat_battery_19, R.drawable.stat_battery_20,
		R.drawable.stat_battery_21, R.drawable.stat_battery_22, R.drawable.stat_battery_23,
		R.drawable.stat_battery_24, R.drawable.stat_battery_25, R.drawable.stat_battery_26,
		R.drawable.stat_battery_27, R.drawable.stat_battery_28, R.drawable.stat_battery_29,
		R.drawable.stat_battery_30, R.drawable.stat_battery_31, R.drawable.stat_battery_32,
		R.drawable.stat_battery_33, R.drawable.stat_battery_34, R.drawable.stat_battery_35,
		R.drawable.stat_battery_36, R.drawable.stat_battery_37, R.drawable.stat_battery_38,
		R.drawable.stat_battery_39, R.drawable.stat_battery_40, R.drawable.stat_battery_41,
		R.drawable.stat_battery_42, R.drawable.stat_battery_43, R.drawable.stat_battery_44,
		R.drawable.stat_battery_45, R.drawable.stat_battery_46, R.drawable.stat_battery_47,
		R.drawable.stat_battery_48, R.drawable.stat_battery_49, R.drawable.stat_battery_50,
		R.drawable.stat_battery_51, R.drawable.stat_battery_52, R.drawable.stat_battery_53,
		R.drawable.stat_battery_54, R.drawable.stat_battery_55, R.drawable.stat_battery_56,
		R.drawable.stat_battery_57, R.drawable.stat_battery_58, R.drawable.stat_battery_59,
		R.drawable.stat_battery_60, R.drawable.stat_battery_61, R.drawable.stat_battery_62,
		R.drawable.stat_battery_63, R.drawable.stat_battery_64, R.drawable.stat_battery_65,
		R.drawable.stat_battery_66, R.drawable.stat_battery_67, R.drawable.stat_battery_68,
		R.drawable.stat_battery_69, R.drawable.stat_battery_70, R.drawable.stat_battery_71,
		R.drawable.stat_battery_72, R.drawable.stat_battery_73, R.drawable.stat_battery_74,
		R.drawable.stat_battery_75, R.drawable.stat_battery_76, R.drawable.stat_battery_77,
		R.drawable.stat_battery_78, R.drawable.stat_battery_79, R.drawable.stat_battery_80,
		R.drawable.stat_battery_81, R.drawable.stat_battery_82, R.drawable.stat_battery_83,
		R.drawable.stat_battery_84, R.drawable.stat_battery_85, R.drawable.stat_battery_86,
		R.drawable.stat_battery_87, R.drawable.stat_battery_88, R.drawable.stat_battery_89,
		R.drawable.stat_battery_90, R.drawable.stat_battery_91, R.drawable.stat_battery_92,
		R.drawable.stat_battery_93, R.drawable.stat_battery_94, R.drawable.stat_battery_95,
		R.drawable.stat_battery_96, R.drawable.stat_battery_97, R.drawable.stat_battery_98,
		R.drawable.stat_battery_99, R.drawable.stat_battery_100 };
	
	/**
	 * The values are not a continuous range: they jump from 6 to 11. Code must read the listed
	 * entries rather than count upward from 2, and the order shown is the order callers see.
	 */
	public final static int[] modeIds = new int[] { 2, 3, 4, 5, 6, 11 };
}
