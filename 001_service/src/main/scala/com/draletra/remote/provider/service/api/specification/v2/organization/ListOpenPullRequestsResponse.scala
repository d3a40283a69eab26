/*
 * Models the three outcomes of listing open pull requests as a sealed set of case classes, which
 * fold turns into one value.
 */
package com.draletra.remote.provider.service.api.specification.v2.organization

import com.draletra.remote.provider.service.api.specification.v2.definitions.{Error, PullRequestsResponse}
sealed abstract class ListOpenPullRequestsResponse extends _root_.scala.Product with _root_.scala.Serializable {
  import ListOpenPullRequestsResponse._
  /**
   * Because the class is sealed, a new subclass left out of this match makes the compiler warn
   * that the match is not exhaustive.
   */
  def fold[A](
               handleOK: PullRequestsResponse => A      ,      handleBadRequest: Error => A      ,      handleInternalServerError: Error => A              ): A =
    this match {
 case OK(value) => handleOK(value)
 case BadRequest(value) => handleBadRequest(value)
 case InternalServerError(value) => handleInternalServerError(value)
    }
  
}
object ListOpenPullRequestsResponse {
   case class OK(value: PullRequestsResponse) extends ListOpenPullRequestsResponse 
 /**
  * BadRequest and InternalServerError both carry an Error, so only the case class tells them
  * apart.
  */
 case class BadRequest(value: Error) extends ListOpenPullRequestsResponse 
 case class InternalServerError(value: Error) extends ListOpenPullRequestsResponse 
  
}
