/*
 * Uses all of DefaultTheme's drawables and views, and changes only the layout to the colorful one.
 */
package cn.brirovia.batterysave.international.theme;

import cn.brirovia.batterysave.international.R;

/**
 * 典雅彩色
 */
public class DefaultColorfulTheme extends DefaultTheme
{
    @Override
    public int getLayoutId()
    {
        return R.layout.theme_defaultcolorful;
    }
}
