/*
 * Picks the main-screen theme from saved preferences. loadTheme first converts an old integer
 * setting into a class name. It then reads the class name stored under battery_style and creates
 * it by reflection through its no-argument constructor. If that class cannot be found, accessed or
 * instantiated, it falls back to DefaultColorfulTheme.
 */
package cn.brirovia.batterysave.international.theme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主题加载类
 */
public class ThemeLoader
{
    /**
     * 加载主题
     * @return
     * Theme
     */
    public static Theme loadTheme(Context context)
    {
        // Migration runs first, so an old "bsv" value is already turned into battery_style when
        // the setting is read.
        migrateStyleSetting(context);

        SharedPreferences preference = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
        String themeClassName = preference.getString("battery_style",
                "cn.brirovia.batterysave.international.style.DefaultColorfulStyle");
        Class<?> themeClass;
        try
        {
            // Class.forName needs a fully qualified name, and newInstance needs an accessible
            // no-argument constructor.
            themeClass = Class.forName(themeClassName);
            return (Theme) themeClass.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();

        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        // This is reached only after one of the three caught exceptions. Its stack trace has been
        // printed, and the colorful default is returned.
        return new DefaultColorfulTheme();
    }

    // converts the old numeric "bsv" setting into a theme class name
    private static void migrateStyleSetting(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
        // The block runs only while "bsv" exists. The key is removed below, so later calls skip
        // it.
        if (sp.contains("bsv"))
        {
            SharedPreferences.Editor editor = sp.edit();

            // Example: bsv 1 becomes DefaultBlueTheme's class name, and 0 or any unlisted value
            // becomes DefaultColorfulTheme's.
            switch (sp.getInt("bsv", 0))
            {
            case 0:
                editor.putString("battery_style", DefaultColorfulTheme.class.getName());
                break;
            case 1:
                editor.putString("battery_style", DefaultBlueTheme.class.getName());
                break;
            case 2:
                editor.putString("battery_style", DefaultGreenTheme.class.getName());
                break;

            default:
                editor.putString("battery_style", DefaultColorfulTheme.class.getName());
                break;
            }

            editor.remove("bsv");
            // The write and the removal land in one commit, so a later read sees battery_style
            // together with the absence of "bsv".
            editor.commit();
        }
    }
}
