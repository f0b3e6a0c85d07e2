package co.torvero.santa.payment.response
