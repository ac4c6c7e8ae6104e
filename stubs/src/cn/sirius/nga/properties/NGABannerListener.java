// Stand-in for the NGA ad SDK (an ad service, not served).
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
