/*
 * Empty marker interface with no methods; IEasybusCommand extends it to add byte conversion.
 */
package com.elvatro.easybus.message;

public interface ICommand {
}
