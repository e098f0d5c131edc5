// Stand-in for the Bukkit server API: a prompt whose answer is a number; a whole number arrives as
// an Integer, one with a fractional part as a Double.
package org.bukkit.conversations;

public abstract class NumericPrompt implements Prompt {

    @Override
    public Prompt acceptInput(ConversationContext context, String input) {
        Number number;
        try {
            number = input.contains(".") ? (Number) Double.valueOf(input) : Integer.valueOf(input);
        } catch (NumberFormatException e) {
            return this;
        }
        return acceptValidatedInput(context, number);
    }

    protected abstract Prompt acceptValidatedInput(ConversationContext context, Number input);
}
