package com.syrerix.mmtv;

/**
 * A MenuActivity over the children of its "CATEGORY" extra; LoadCategoriesTask tells the two apart.
 */
public class SubMenuActivity extends MenuActivity
{
}
