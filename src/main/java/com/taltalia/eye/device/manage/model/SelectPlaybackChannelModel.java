/*
 * Meets the playback channel contract entirely through BaseDeviceListModel, adding no members of
 * its own.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceListModel;
import com.taltalia.eye.device.manage.contract.SelectPlaybackChannelContract;

public class SelectPlaybackChannelModel extends BaseDeviceListModel implements SelectPlaybackChannelContract.Model{
}
