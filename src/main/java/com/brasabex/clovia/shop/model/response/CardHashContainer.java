/*
 * Wraps an array of Card_hash entries, each pairing a merchant hash with a card token; a default
 * Gson reads it from a "card_hash" key.
 */
package com.brasabex.clovia.shop.model.response;

public class CardHashContainer {
        private Card_hash[] card_hash;

        public Card_hash[] getCard_hash() {
            return card_hash;
        }

        public void setCard_hash(Card_hash[] card_hash) {
            this.card_hash = card_hash;
        }

        @Override
        public String toString() {
            return "ClassPojo [card_hash = "+card_hash+"]";
        }
    }
