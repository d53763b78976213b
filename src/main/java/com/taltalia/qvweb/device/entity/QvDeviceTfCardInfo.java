/*
 * Pairs a formatting flag with a list of cards whose entries reuse the Info type nested in
 * QvDeviceAllInfo; the list is held by reference and is null until set.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * The storage cards of a device, and whether one is being formatted.
 */
public class QvDeviceTfCardInfo {
    /**
     * False by default, so an unset instance reads as not formatting.
     */
    private boolean formatting;
    private List<QvDeviceAllInfo.Info> cardList;

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public List<QvDeviceAllInfo.Info> getCardList() {
        return cardList;
    }

    public void setCardList(List<QvDeviceAllInfo.Info> cardList) {
        this.cardList = cardList;
    }

    @Override
    public String toString() {
        return "QvDeviceTfCardInfo{" +
                "formatting=" + formatting +
                ", cardList=" + cardList +
                '}';
    }
}
