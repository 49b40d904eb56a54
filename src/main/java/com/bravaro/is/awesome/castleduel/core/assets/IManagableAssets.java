/*
 * Gives each asset enum constant the file path that the asset manager loads.
 */
package com.bravaro.is.awesome.castleduel.core.assets;

interface IManagableAssets {
    String getFilePath();
}
