// Stand-in for a guide-overlay library's guide handle, which no registry here serves: the shown
// guide that the callbacks receive.
package com.qw.curtain.lib;

public interface IGuide {}
