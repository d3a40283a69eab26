/*
 * Models three outcomes of creating notifications: an empty NoContent success, or a BadRequest or
 * InternalServerError that each carry an Error. Callers consume them through fold, which matches
 * the concrete case and calls the matching handler.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.definitions.Error
/**
 * Sealed, so a new case makes fold's match non-exhaustive until it gets a handler.
 */
sealed abstract class CreateNotificationsResponse extends _root_.scala.Product with _root_.scala.Serializable {
  import CreateNotificationsResponse._
  def fold[A](
               handleNoContent: => A,      handleBadRequest: Error => A      ,      handleInternalServerError: Error => A              ): A =
    this match {
       case NoContent => handleNoContent
 case BadRequest(value) => handleBadRequest(value)
 case InternalServerError(value) => handleInternalServerError(value)
    }
  
}
object CreateNotificationsResponse {
   case object NoContent extends CreateNotificationsResponse 
 case class BadRequest(value: Error) extends CreateNotificationsResponse 
 case class InternalServerError(value: Error) extends CreateNotificationsResponse 
  
}
