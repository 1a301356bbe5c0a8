package com.misatec.lolc.gui.client.textEdit;

import com.misatec.lolc.util.LolcLog;

//////////////////////
//! Ternary tree implementation for Auto Completion
//////////////////////

public class ACTTree {


	////////////////////
	// Singleton
	///////////////////
	private static ACTTree tree = null;
	/**
	 * Created on first call; every caller shares this one tree.
	 */
	public static ACTTree getTree(){
		if(tree==null) tree = new ACTTree();
		return tree;
	}


	////////////////////////
	// Single node doing tenary splits
	//////////////////////////
	class Node {
		char m_char;
		Node m_left,m_center,m_right;  
		boolean m_wordEnd; 

		//////////////////////
		// Constructor
		/////////////////////
		public Node(char ch, boolean wordEnd) {
			this.m_char     = ch;
			this.m_wordEnd = wordEnd;
			this.m_right = null;
			this.m_center = null;
			this.m_left   = null;
		}
		
		///////////////////
		// Find first word following the leftmost branch down the center links
		/////////////////
		public String findFirstWord(){
			// Left links are tried first, and a left hit returns at once without this node's char.
			// The walk stops only where a center link is null and ignores m_wordEnd, so with "ab"
			// and "abc" stored it yields "abc".
			String result = "";
			if(m_left!=null){
				result = m_left.findFirstWord();
				return result;
			}else{
				result += m_char;
			}
			if(m_center!=null) result += m_center.findFirstWord();
			return result;
		}
		
		///////////////
		//! traverse the node
		//////////////
		public String traverse(String preFix){
			String accResult = "";
			// Order is left subtree, then words running on through this char, then this char's own
			// word end, then right subtree. With "ab" and "abc" stored, traversing the root gives
			// "abc\nab\n".
			if(m_left!= null) accResult += m_left.traverse(preFix);
			preFix += m_char;
			if(m_center!= null) accResult += m_center.traverse(preFix);
			
			// Right siblings stand in place of this char rather than after it, so the char is
			// dropped again before they see the prefix.
			preFix = preFix.substring(0, preFix.length()-1);
			if(m_wordEnd==true) {
				accResult += preFix;
				accResult += m_char;
				accResult += "\n";   // Split into new words
			}
			if(m_right!= null) accResult += m_right.traverse(preFix);
			return accResult;
		}
	}
	
	////////////////
	// Root of the tree
	///////////////
	private Node m_root = null;

	/////////////////
	//! Add word recursively into the tree
	//////////////////
	private Node add(String word, int pos, Node node){
		if(node == null){
			node = new Node(word.charAt(pos), false);
		}
		// Left and right keep pos because they offer another char for the same position; only the
		// center link moves pos on. Adding a duplicate word just sets m_wordEnd again.
		if(word.charAt(pos) < node.m_char){
			node.m_left = add(word,pos,node.m_left);
		}else if(word.charAt(pos)>node.m_char){
			node.m_right = add(word,pos,node.m_right);
		}else {
			if(pos+1==word.length()){
				node.m_wordEnd = true;
			}else{
				node.m_center = add(word,pos+1,node.m_center);
			}
		}
		return node;
	}

	/////////////////
	//! Add single word into ACT tree
	////////////////
	public void add(String word){
		if(word==null || word.isEmpty()) {
			LolcLog.err("Error: Empty string found Tenary tree ");
			return;
		}
		// Empty words are refused above because this reads charAt(0).
		m_root = add(word,0,m_root);
	}
	
	////////////////////
	//! Check if word is contained in the ACT tree
	//////////////////
	public boolean contains(String word){
		if(word==null || word.isEmpty()) {
			LolcLog.err("Error: Empty string found Tenary tree ");
			return false;
		}
		int pos = 0; 
		Node node = m_root;
		while(node!=null){
			if(word.charAt(pos)<node.m_char){
				node = node.m_left;
			}else if(word.charAt(pos)>node.m_char) {
				node = node.m_right;
			}else{
				pos++;
				if(pos==word.length()) return node.m_wordEnd;
				node = node.m_center;
			}
		}
		return false;
	}
	
	
	////////////
	//! Traverse all the ACT tree
	///////////
	public String traverseAll(){
		// m_root stays null until a word has been added.
		return m_root.traverse("");
	}
	
	///////////
	//! Find the node with supplied pre-fix
	////////////
	public Node findNode(String word){
		int pos = 0; 
		// Returns the center child of the node matching the prefix's last char, which is the
		// subtree of continuations. Returns null if the prefix is absent or nothing longer follows
		// it. The prefix must be non-empty once the tree has nodes.
		Node node = m_root;
		while(node!=null){
			if(word.charAt(pos)<node.m_char){
				node = node.m_left;
			}else if(word.charAt(pos)>node.m_char) {
				node = node.m_right;
			}else{
				node = node.m_center;
				pos++;
				if(pos==word.length()){
					break;
				}
			}
		}
		return node;
	}
	
	////////////////////
	//! Find first full word given the prefix
	///////////////////
	public String findFirstWord(String word){
		Node node = findNode(word);
		String result = "";
		if(node==null) return result;
		result = node.findFirstWord();
		return result;
	}
	
	
	///////////
	//! Suggest completions for the supplied pre-fix, one per line
	////////////
	public String suggest(String word){
		Node node = findNode(word);
		String result = "";
		if(node==null) return result;
		// Yields only the suffixes after the prefix, one per line with a trailing newline. With
		// "play" then "plan" added, suggest("pla") gives "n\ny\n". A prefix that is itself a word
		// is not listed.
		result = node.traverse("");
		return result;
	}
}
