/*
 * Stand-in for the HS player SDK's download-frame structure (com.Player.Source, no registry serves
 * that SDK); the callers only hold it.
 */
package com.Player.Source;

public class TDownFrame {
}
